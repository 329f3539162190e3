package utility.sales;

public class SearchDocument {
}
