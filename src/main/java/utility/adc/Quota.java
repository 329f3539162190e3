package utility.adc;

public class Quota {
}
