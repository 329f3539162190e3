package rte.bl.universal.receipt;

/**
 * rte.bl.receipt.LastPayment under the name the universal-life callers send: for type U it reads
 * ulrctrl@universal and answers {payPeriod, rpNo, payDate, mode, ""}.
 */
public class LastPayment extends rte.bl.receipt.LastPayment
{
}
