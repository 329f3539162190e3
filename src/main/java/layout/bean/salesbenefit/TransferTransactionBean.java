/*
 * Serializable bean with no fields or methods; its instances carry no data.
 */
package layout.bean.salesbenefit;

import java.io.Serializable;

public class TransferTransactionBean implements Serializable {
}
