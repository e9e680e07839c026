/*
 * Feeds a lock screen RecyclerView with notification rows grouped under header rows, and snaps
 * each notification row open or closed after a horizontal swipe. Tapping a header's icon sends the
 * ids of the rows beneath it to NotificationLisenerIOSService under the deletenotification extra;
 * a row's buttons and body either send its one id there or call the PassCodeListener. Every bound
 * row gets a ScrollEndListener, and when its scroll view reports a scroll end the listener posts
 * one of four runnables, each running a 300 ms CountDownTimer that moves scrollX to 0 or
 * revealWidth. The listener's direction, settling and flinging fields are shared with those timers
 * and with the return runnables, and opening a row schedules an AutoScrollReturnTask 8 s later.
 */
package com.sysaVik.theme;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lockscreen.AutoScrollReturnTask;
import app.lockscreen.NotificationItem;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The adapter keeps the caller's list reference rather than a copy, so positions and view types
 * follow that list's current contents.
 */
public class LockHomeRecycleAdapter extends RecyclerView.Adapter {

	public String logTag = LockHomeRecycleAdapter.class.getSimpleName();
	public ArrayList<NotificationItem> items;
	public Context context;
	public PassCodeListener listener;
	/**
	 * Static, so every adapter instance shares the value set by the most recently constructed one;
	 * it is the scrollX at which a row counts as fully open.
	 */
	public static int revealWidth;
	public int itemWidth;

	public LockHomeRecycleAdapter(Context context, ArrayList<NotificationItem> data, PassCodeListener listener) {
		items = data;
		this.context = context;

		int margin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_margin_recycleitems);
		// Screen width minus the margin on both sides, read from the system display metrics rather
		// than the context's: a 1080 px screen with a 16 px margin gives 1048.
		itemWidth = Resources.getSystem().getDisplayMetrics().widthPixels - margin * 2;
		// Action view width plus one margin: 208 px plus 16 px gives the 224 used in the examples
		// below.
		revealWidth = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_notification_actionview_width) + margin;

		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		if (items.get(position).isHeader) {
			return 0;
		} else {
			return 1;
		}
	}
	
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		Log.i(logTag, "onBindViewHolder");
		final NotificationItem rowItem = items.get(position);
		boolean isHeader = items.get(position).isHeader;
		if (isHeader) {
			CategoryViewHolder holder1 = (CategoryViewHolder) holder;
			holder1.categoryText.setText(rowItem.headerText);
			holder1.categoryIcon.setImageDrawable(rowItem.icon);
			holder1.categoryIcon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ArrayList<String> keys = new ArrayList<>();
					// Walks forward until the next header or the list end: for [H1, A, B, H2, C],
					// tapping H1 collects the ids of A and B only, and a header with nothing after
					// it sends an empty list.
					for (int p = position + 1; p < items.size() && !items.get(p).isHeader; p++) {
						keys.add(items.get(p).id);
					}

					Intent i = new Intent(context, NotificationLisenerIOSService.class);
					i.putStringArrayListExtra("com.android.lockscreen.deletenotification", keys);
					context.startService(i);
				}
			});
		} else if (!isHeader) {
			final NotificationViewHolder holder1 = (NotificationViewHolder) holder;
			holder1.icon.setImageDrawable(rowItem.icon);
			holder1.packageNameText.setText(rowItem.appName);
			holder1.timeText.setText(rowItem.timeText);
			holder1.titleText.setText(rowItem.message);
			holder1.contentText.setText(rowItem.body);
			holder1.actionView.findViewById(R.id.lock_home_notification_viewaction)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The returning flag is set before the smooth scroll back to 0 and
							// stays true until the posted runnable clears it 400 ms later.
							holder1.scrollView.setAutoScrollReturning(true);
							// The second argument is true for this button and false for a tap on
							// the row body.
							listener.onNotificationOpened(items.get(position).id, true);
							holder1.scrollView.smoothScrollTo(0, 0);
							holder1.scrollView.postDelayed(new Runnable() {
								public void run() {
									holder1.scrollView.setAutoScrollReturning(false);
								}
							}, 400);
						}
					});

			holder1.actionView.findViewById(R.id.lock_home_notification_deleteaction)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							holder1.scrollView.setAutoScrollReturning(true);
							Intent serviceIntent = new Intent(context, NotificationLisenerIOSService.class);

							ArrayList<String> keys = new ArrayList<>();
							// Only this row's id is sent, in the same extra the header uses for a
							// whole group.
							keys.add(items.get(position).id);
							serviceIntent.putStringArrayListExtra("com.android.lockscreen.deletenotification",
									keys);
							context.startService(serviceIntent);
							holder1.scrollView.smoothScrollTo(0, 0);
							holder1.scrollView.postDelayed(new Runnable() {
								public void run() {
									holder1.scrollView.setAutoScrollReturning(false);
								}
							}, 400);
						}
					});

			holder1.foregroundView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Any exception from the listener is swallowed, so a failed open leaves the
					// row as it is.
					try {
						listener.onNotificationOpened(items.get(position).id, false);
					} catch (Exception ignored) {
					}
				}
			});

			// Each bind gets a fresh listener, so a reused holder starts with flinging and
			// settling false and no direction.
			holder1.scrollView.setScrollViewListener(new ScrollEndListener(this, holder1));
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Log.i(logTag, "onCreateViewHolder");
		View view;
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lockscreen_categoryitem, parent, false);
			return new CategoryViewHolder(view);
		case 1:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lockscreen_notiitem, parent, false);
			// The foreground is fixed at itemWidth whatever its content; the row's horizontal
			// scroll range beyond it is what the snap logic moves within, 0 closed and revealWidth
			// open.
			view.findViewById(R.id.lockscreen_notification_forcegroundview).getLayoutParams().width = itemWidth;
			return new NotificationViewHolder(view);
		}
		// Reached only for a view type other than 0 or 1, which getItemViewType never returns.
		return null;
	}

	public static class CategoryViewHolder extends RecyclerView.ViewHolder {
		public TextView categoryText;
		public ImageButton categoryIcon;

		public CategoryViewHolder(View view) {
			super(view);
			categoryText = view.findViewById(R.id.lockscreen_category_text);
			categoryIcon = view.findViewById(R.id.lockscreen_category_icon);
		}
	}

	public static class NotificationViewHolder extends RecyclerView.ViewHolder {
		public ImageView icon;
		public View actionView;
		public TextView packageNameText;
		public TextView timeText;
		public TextView titleText;
		public TextView contentText;
		public LockHomeHorizontalScrollView scrollView;
		public View foregroundView;

		public NotificationViewHolder(View view) {
			super(view);
			icon = view.findViewById(R.id.lockscreen_itemIcon);
			packageNameText = view.findViewById(R.id.lockscreen_itempackagename);
			timeText = view.findViewById(R.id.lockscreen_itemtimeeslap);
			titleText = view.findViewById(R.id.lockscreen_itemtitle);
			contentText = view.findViewById(R.id.lockscreen_itemcontent);
			actionView = view.findViewById(R.id.lockscreen_notification_action);
			foregroundView = view.findViewById(R.id.lockscreen_notification_forcegroundview);
			foregroundView.setClickable(true);
			// The inflated root itself is cast, so the notification layout's root must be a
			// LockHomeHorizontalScrollView or this throws ClassCastException.
			scrollView = (LockHomeHorizontalScrollView) view;
		}
	}

	/**
	 * Holds one row's swipe state: direction picks the threshold at a scroll end, settling blocks
	 * a second snap while one runs, and flinging makes a running snap timer cancel on its next
	 * tick.
	 */
	public class ScrollEndListener implements LockHomeHorizontalScrollView.ScrollViewListener {
		public final LockHomeRecycleAdapter adapter;
		public final NotificationViewHolder holder;
		public boolean flinging;
		public boolean settling;
		public int direction;

		public ScrollEndListener(LockHomeRecycleAdapter adapter, NotificationViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
			flinging = false;
			settling = false;
			direction = 0;
		}

		/**
		 * When the drag began toward open, the row opens from a third of revealWidth. Otherwise it
		 * needs more than two thirds. With revealWidth 224, those points are 74 and 149.
		 */
		public void onScrollEnd() {
			Log.i("myscrollview", "scrollend ");
			// The first scroll end takes the snap; settling stays true until a timer's onFinish or
			// a return runnable clears it.
			if (!settling) {
				settling = true;
				// Read once and handed to the runnable as startX, the point its animation starts
				// from.
				int currentPos = holder.scrollView.getScrollX();
				// With revealWidth 224 and a positive direction, scrollX 80 is at least 74 and the
				// row opens, while scrollX 60 closes it.
				if (direction > 0) {
					if (currentPos >= revealWidth / 3){
						Log.i("myscrollview", "scrollend 1");
						// Reveal with fling.
						holder.scrollView.post(new ScrollRevealRunnable(this, currentPos));
					} else {
						Log.i("myscrollview", "scrollend 2");
						// Close fully with fling
						holder.scrollView.post(new ScrollBackFlingRunnable(this, currentPos));
					}
				} else if (holder.scrollView.getScrollX() <= 2 * revealWidth / 3) {
					Log.i("myscrollview", "scrollend 3");
					// Close fully
					holder.scrollView.post(new ScrollBackRunnable(this, currentPos));
				} else {
					Log.i("myscrollview", "scrollend 4");
					// Reveal
					holder.scrollView.post(new ScrollRevealFlingRunnable(this, currentPos));
				}
			} else {
				// A scroll end that arrives during a snap (including one caused by the snap's own
				// scrollTo) drops the direction instead of starting another snap.
				direction = 0;
			}
		}

		public class ScrollRevealFlingRunnable implements Runnable {
			public final ScrollEndListener endListener;
			public final int startX;

			public ScrollRevealFlingRunnable(ScrollEndListener endListener, int startX) {
				this.endListener = endListener;
				this.startX = startX;
			}

			public void run() {
				// Asks for 1 ms ticks over 300 ms, but ticks come at the pace of the main thread's
				// message loop, so each tick derives its position from the time left rather than
				// counting ticks.
				new ScrollRevealFlingTimer(this, 300, 1).start();
			}

			public class ScrollRevealFlingTimer extends CountDownTimer {

				public final ScrollRevealFlingRunnable runnable;
				public boolean cancelled = false;

				public ScrollRevealFlingTimer(ScrollRevealFlingRunnable runnable, long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
					this.runnable = runnable;
				}

				public void onTick(long millisUntilFinished) {
					// When flinging turns true the timer cancels, onFinish is then not called, and
					// direction and settling keep their current values.
					if (this.runnable.endListener.flinging) {
						cancelled = true;
						cancel();
					} else if (!cancelled) {
						// Linear move from startX to revealWidth: with startX 150 and revealWidth
						// 224, after 150 ms elapsed scrollX is 150 * 74 / 300 + 150 = 187.
						runnable.endListener.holder.scrollView.scrollTo(
								(int) ((300L - millisUntilFinished) * (revealWidth - startX) * 1.0F / 300.0F + startX),
								0);
					}

				}

				public void onFinish() {
					if (!cancelled) {
						// Snaps exactly to revealWidth because the last tick can stop short of it,
						// then starts the 8 s auto-scroll task and frees the listener for the next
						// scroll end.
						runnable.endListener.holder.scrollView.scrollTo(revealWidth, 0);
						scheduleAutoScroll(runnable.endListener.adapter, runnable.endListener.holder.scrollView);
						runnable.endListener.direction = 0;
						runnable.endListener.settling = false;
					}
				}
			}
		}

		public class ScrollBackRunnable implements Runnable {
			public final ScrollEndListener endListener;
			public final int startX;

			public ScrollBackRunnable(ScrollEndListener endListener, int startX) {
				this.endListener = endListener;
				this.startX = startX;
			}

			public void run() {
				new ScrollBackTimer(this, 300, 1).start();
			}

			public class ScrollBackTimer extends CountDownTimer {

				public final ScrollBackRunnable runnable;

				public boolean cancelled = false;

				public ScrollBackTimer(ScrollBackRunnable runnable, long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
					this.runnable = runnable;
				}

				public void onTick(long millisUntilFinished) {
					if (this.runnable.endListener.flinging) {
						cancelled = true;
						cancel();
					} else if (!cancelled) {
						// Linear move from startX to 0: with startX 90, after 100 ms elapsed
						// scrollX is 90 - 100 * 90 / 300 = 60.
						runnable.endListener.holder.scrollView
								.scrollTo((int) (startX - (300L - millisUntilFinished) * startX * 1.0F / 300.0F), 0);
					}

				}

				public void onFinish() {
					if (!cancelled) {
						// Lands exactly on 0 and clears direction and settling; closing schedules
						// no auto-scroll task.
						runnable.endListener.holder.scrollView.scrollTo(0, 0);
						runnable.endListener.direction = 0;
						runnable.endListener.settling = false;
					}
				}
			}
		}

		public class ScrollBackFlingRunnable implements Runnable {
			public final ScrollEndListener endListener;
			public final int startX;

			public ScrollBackFlingRunnable(ScrollEndListener endListener, int startX) {
				this.endListener = endListener;
				this.startX = startX;
			}

			public void run() {
				new ScrollBackFlingTimer(this, 300, 1).start();
			}

			public class ScrollBackFlingTimer extends CountDownTimer {

				public final ScrollBackFlingRunnable runnable;

				public boolean cancelled = false;

				public ScrollBackFlingTimer(ScrollBackFlingRunnable runnable, long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
					this.runnable = runnable;
				}

				/**
				 * Same motion and cancel rule as ScrollBackTimer, with a log line on every tick.
				 */
				public void onTick(long millisUntilFinished) {
					if (this.runnable.endListener.flinging) {
						Log.i("myscrollview", "scrollend 2 Fling");
						cancel();
						cancelled = true;
					} else {
						Log.i("myscrollview", "scrollend 2 scrollTO");
						if (!cancelled) {
							runnable.endListener.holder.scrollView
									.scrollTo((int) (startX - (300L - millisUntilFinished) * startX * 1.0F / 300.0F), 0);
						}
					}
				}

				public void onFinish() {
					if (!cancelled) {
						runnable.endListener.holder.scrollView.scrollTo(0, 0);
						runnable.endListener.direction = 0;
						runnable.endListener.settling = false;
					}
				}
			}
		}

		public class ScrollRevealRunnable implements Runnable {
			public final ScrollEndListener endListener;
			public final int startX;

			public ScrollRevealRunnable(ScrollEndListener endListener, int startX) {
				this.endListener = endListener;
				this.startX = startX;
			}

			public void run() {
				new ScrollRevealTimer(this, 300, 1).start();
			}

			public class ScrollRevealTimer extends CountDownTimer {

				public final ScrollRevealRunnable runnable;

				public ScrollRevealTimer(ScrollRevealRunnable runnable, long millisInFuture, long countDownInterval) {
					super(millisInFuture, countDownInterval);
					this.runnable = runnable;
				}

				public void onTick(long millisUntilFinished) {
					// Cancelling stops further ticks and, per CountDownTimer, suppresses onFinish,
					// so the row stays where the fling left it with settling still true.
					if (this.runnable.endListener.flinging) {
						cancel();
					} else {
						runnable.endListener.holder.scrollView.scrollTo(
								(int) ((300L - millisUntilFinished) * (revealWidth - startX) * 1.0F / 300.0F + startX),
								0);
					}
				}

				public void onFinish() {
					// Same finish as the fling reveal: exact snap to revealWidth, auto-scroll
					// scheduled, direction and settling cleared.
					runnable.endListener.holder.scrollView.scrollTo(revealWidth, 0);
					scheduleAutoScroll(runnable.endListener.adapter, runnable.endListener.holder.scrollView);
					runnable.endListener.direction = 0;
					runnable.endListener.settling = false;
				}
			}
		}
	}

	/**
	 * Posts an AutoScrollReturnTask on the scroll view 8 s later; requireNonNull makes a null
	 * adapter throw NullPointerException at scheduling time.
	 */
	public static void scheduleAutoScroll(LockHomeRecycleAdapter adapter, LockHomeHorizontalScrollView scrollView) {
		Objects.requireNonNull(adapter);
		scrollView.postDelayed(new AutoScrollReturnTask(adapter, scrollView), 8000L);
	}
}
