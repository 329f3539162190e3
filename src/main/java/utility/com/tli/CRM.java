package utility.com.tli;

public class CRM {
}
