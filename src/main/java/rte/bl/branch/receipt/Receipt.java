package rte.bl.branch.receipt;

/**
 * The branch's receipt work under its general name: asks checked before a submit and moved with
 * a sales person to another branch, served receipts and their control records, as Receipt012
 * does them.
 */
public class Receipt extends Receipt012 {
}
