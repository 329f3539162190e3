package layout.bean.income;

import java.io.Serializable;

public class PolicyGBean implements Serializable {
}
