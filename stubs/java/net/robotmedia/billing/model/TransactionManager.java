/*
 * Stands in for net.robotmedia.billing.model.TransactionManager of the Google Market billing
 * library (no registry serves it): the transactions the store reported, kept in memory for the
 * process.
 */
package net.robotmedia.billing.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TransactionManager {
	private static final List<Transaction> transactions = new ArrayList<Transaction>();

	public static synchronized void addTransaction(Context context, Transaction transaction) {
		transactions.add(transaction);
	}

	/** The transactions of one item, or of all items when itemId is null. */
	public static synchronized List<Transaction> getTransactions(Context context, String itemId) {
		List<Transaction> list = new ArrayList<Transaction>();
		for (Transaction t : transactions)
			if (itemId == null || itemId.equals(t.productId))
				list.add(t);
		return list;
	}

	public static synchronized void clear(Context context) {
		transactions.clear();
	}
}
