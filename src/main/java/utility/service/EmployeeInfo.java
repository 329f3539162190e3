package utility.service;

public class EmployeeInfo {
}
