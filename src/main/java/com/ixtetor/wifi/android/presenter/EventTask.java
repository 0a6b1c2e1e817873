/*
 * Runnable that pairs one ConnectEvent with the presenter; running it makes a single handleEvent
 * call with that event.
 */
package com.ixtetor.wifi.android.presenter;

/**
 * Carries one controller event onto the UI thread for handleEvent.
 */
class EventTask implements Runnable {
	final MainPresenter presenter;

	/**
	 * Final, so the event handled is the one given at construction, even if the task runs later.
	 */
	private final ConnectEvent event;

	EventTask(MainPresenter presenter, ConnectEvent event) {
		this.presenter = presenter;
		this.event = event;
	}

	@Override
	public void run() {
		presenter.handleEvent(event);
	}
}
