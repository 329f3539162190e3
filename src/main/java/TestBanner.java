/**
 * Creates an instance and prints one fixed test banner line.
 */
class TestBanner   {


     public static void main(String args[]) throws Exception {

         TestBanner anr = new TestBanner();
         System.out.println(" ---- Test ---- ");
     }

}
