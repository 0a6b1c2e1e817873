/*
 * An in-process broadcast bus, with one instance per process. registerReceiver files each receiver
 * under every action of its filter. send looks up the intent's action, matches each candidate
 * filter and queues the intent with its matching receivers. drain, on the main looper, hands each
 * queued intent to the receivers that are still registered. The receivers map is the lock for all
 * shared state, and delivery happens outside that lock.
 */
package com.ixtetor.wifi.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Delivers the library's intents to receivers registered here, inside the process: send queues
 * the intent, and the receivers get it on the main looper.
 */
public class BroadcastHub {

	/**
	 * Guards only the creation of the single instance; the maps and the queue use the receivers
	 * map as their lock.
	 */
	private static final Object lock = new Object();

	private static BroadcastHub instance;

	private final Context appContext;

	/**
	 * Receiver to its records, one per registration.
	 */
	private final HashMap receivers = new HashMap();

	/**
	 * Action to the records whose filter has it.
	 */
	private final HashMap actions = new HashMap();

	/**
	 * Intents matched by send but not yet delivered, in send order; drain empties it.
	 */
	private final ArrayList pending = new ArrayList();

	private final Handler handler;

	public static BroadcastHub getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				// Keeps the application context rather than the caller's, so the singleton never
				// holds on to an activity passed in.
				instance = new BroadcastHub(context.getApplicationContext());
			}
			return instance;
		}
	}

	private BroadcastHub(Context context) {
		appContext = context;
		handler = new MessageHandler(this, context.getMainLooper());
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		synchronized (receivers) {
			ReceiverRecord record = new ReceiverRecord();
			record.receiver = receiver;
			record.filter = filter;
			// Cleared on unregister. drain checks this flag, so a record already captured in a
			// queued intent is skipped after removal.
			record.registered = true;
			// Registering the same receiver twice adds a second record, so it gets the same intent
			// twice when both filters match.
			ArrayList records = (ArrayList) receivers.get(receiver);
			if (records == null) {
				records = new ArrayList(1);
				receivers.put(receiver, records);
			}
			records.add(record);
			for (int i = 0; i < filter.countActions(); i++) {
				String action = filter.getAction(i);
				ArrayList entries = (ArrayList) actions.get(action);
				if (entries == null) {
					entries = new ArrayList(1);
					actions.put(action, entries);
				}
				entries.add(record);
			}
		}
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		synchronized (receivers) {
			// Removes every record for the receiver at once; for an unknown receiver, the method
			// returns with nothing changed.
			ArrayList records = (ArrayList) receivers.remove(receiver);
			if (records == null) {
				return;
			}
			for (int i = 0; i < records.size(); i++) {
				ReceiverRecord record = (ReceiverRecord) records.get(i);
				// a delivery already queued skips it
				record.registered = false;
				for (int j = 0; j < record.filter.countActions(); j++) {
					String action = record.filter.getAction(j);
					ArrayList entries = (ArrayList) actions.get(action);
					if (entries != null) {
						entries.remove(record);
						// Drops empty action lists, so send's lookup returns null and exits early
						// for actions nobody listens to.
						if (entries.size() <= 0) {
							actions.remove(action);
						}
					}
				}
			}
		}
	}

	/**
	 * Queues the intent for every receiver whose filter matches it.
	 * 
	 * @return true if any receiver matched.
	 */
	public boolean send(Intent intent) {
		synchronized (receivers) {
			ArrayList entries = (ArrayList) actions.get(intent.getAction());
			if (entries == null) {
				return false;
			}
			// The MIME type is resolved once here for all candidate filters, since match needs it
			// for filters that declare data types.
			String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
			Set categories = intent.getCategories();
			ArrayList targets = null;
			for (int i = 0; i < entries.size(); i++) {
				ReceiverRecord record = (ReceiverRecord) entries.get(i);
				// IntentFilter.match returns a negative code when nothing matches and a positive
				// match category otherwise, so >= 0 keeps only matches; the last argument is just
				// a log tag.
				int match = record.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
						categories, "BroadcastHub");
				if (match >= 0) {
					if (targets == null) {
						targets = new ArrayList();
					}
					targets.add(record);
				}
			}
			if (targets == null) {
				return false;
			}
			// The intent is queued with a snapshot of the matching records, so receivers
			// registered after this send do not get it.
			pending.add(new IntentRecord(intent, targets));
			// Only one wake-up message is kept pending. A second send before it is handled just
			// adds to the queue, and one drain delivers both.
			if (!handler.hasMessages(1)) {
				handler.sendEmptyMessage(1);
			}
			return true;
		}
	}

	/**
	 * Hands every queued intent to its receivers; runs on the main looper.
	 */
	void drain() {
		// Loops until the queue is empty, so intents sent by a receiver during delivery go out in
		// this same pass.
		while (true) {
			IntentRecord[] records;
			synchronized (receivers) {
				if (pending.size() <= 0) {
					return;
				}
				// Copies and clears the queue under the lock, then delivers outside it, so other
				// threads calling send are not held up while receivers run.
				records = (IntentRecord[]) pending.toArray(new IntentRecord[pending.size()]);
				pending.clear();
			}
			for (int i = 0; i < records.length; i++) {
				IntentRecord record = records[i];
				for (int j = 0; j < record.receivers.size(); j++) {
					ReceiverRecord target = (ReceiverRecord) record.receivers.get(j);
					if (target.registered) {
						target.receiver.onReceive(appContext, record.intent);
					}
				}
			}
		}
	}
}
