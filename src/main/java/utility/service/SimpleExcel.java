package utility.service;

public class SimpleExcel {
}
