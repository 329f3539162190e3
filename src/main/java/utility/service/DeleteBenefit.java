package utility.service;

public class DeleteBenefit {
}
