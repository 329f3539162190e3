package utility.service;

public class WarnToVoidBenefit {
}
