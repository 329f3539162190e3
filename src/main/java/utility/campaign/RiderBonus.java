package utility.campaign;

public class RiderBonus {
}
