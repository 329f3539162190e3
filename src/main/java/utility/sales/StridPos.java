package utility.sales;

public class StridPos {
}
