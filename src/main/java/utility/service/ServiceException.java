package utility.service;

public class ServiceException {
}
