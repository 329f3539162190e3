/**
 * Prints args[0], then whether it contains "8" and whether "8" contains it.
 */
class DueDateDemo {

    public static void main(String args[])throws Exception {

        String check = args[0];
        System.out.println("--- >>> paymentType:"+check);

        System.out.println(check.indexOf("8") >= 0);
        System.out.println("8".indexOf(check) >= 0);
    }
}
