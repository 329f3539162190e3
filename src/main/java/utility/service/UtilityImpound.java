package utility.service;

public class UtilityImpound {
}
