package utility.ul;

public class SubmitUlServiceCancel {
}
