package utility.ul;

public class ULSubmit {
}
