package utility.ul;

public class UlStatement {
}
