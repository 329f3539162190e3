package utility.ul;

public class ULCommission {
}
