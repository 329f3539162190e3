package utility.sales;

public class History {
}
