/*
 * Shows a month calendar as a swipeable gallery of month pages, starting with only the current
 * month. Each page is a CalendarImage that lays out a 6×7 grid from a MonthDisplayHelper and marks
 * any cell whose "yyyy/MM/dd" string is in infoList. On every layout and every selection,
 * preScroll looks at the first page: it prepends the previous month when the oldest loaded sign-in
 * date lies before that page's grid, and may ask the host for more history through
 * onCalendarRequest. The host controls those requests through isWaiting and hasMore, and supplies
 * the dates through setInfoList.
 */
package com.alrinor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.CalendarAdapter;
import com.alrinor.custom.CalendarGallery;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlrinorCalendarView extends FrameLayout {

	private Context mContext;

	/**
	 * Captured once in setCalendarGallary and used only to choose the first page's month.
	 */
	private Calendar mRightNow;

	private MonthDisplayHelper mHelper;

	private TextView mMonthName;
	private ViewGroup mDayNamesHeader;

	private CalendarGallery mCalendarGallery;
	private CalendarAdapter mAdapter;

	private Button mButtonP;
	private Button mButtonN;

	/**
	 * Sign-in dates as zero-padded "yyyy/MM/dd" strings. preScroll and prepareInfoData treat the
	 * last element as the oldest loaded date. While this is null, cells draw nothing at all, not
	 * even their day numbers.
	 */
	private ArrayList<String> infoList;

	// 请求数据的调用接口
	private onCalendarRequest onCalendarRequest;

	public void setOnCalendarRequest(
			onCalendarRequest onCalendarRequest) {
		this.onCalendarRequest = onCalendarRequest;
	}

	/**
	 * respondCalendar takes no arguments. The host's only way to change this view's state is
	 * through setInfoList, setWaiting and setHasMore.
	 */
	public interface onCalendarRequest {
		public void respondCalendar();
	}

	public AlrinorCalendarView(Context context) {
		this(context, null);
	}

	public AlrinorCalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 设置背景数字
	private boolean isDrawBackground = false;
	
	// 是否在网络忙
	private boolean isWaiting = false;
	
	// 是否有更多签到历史
	private boolean hasMore = true;
	
	public boolean isWaiting() {
		return isWaiting;
	}

	/**
	 * While this is true, prepareInfoData skips respondCalendar. Nothing in this class clears it,
	 * so the listener's side must reset it.
	 */
	public void setWaiting(boolean isWaiting) {
		this.isWaiting = isWaiting;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * Once this is false no further requests are made, but preScroll can still prepend earlier
	 * months that the loaded dates reach.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	// 设置签到历史
	public void setInfoList(ArrayList<String> historyList) {
		// Keeps the caller's list reference, so later changes to that list show up on the next
		// draw and the next layout check.
		infoList = historyList;
	}

	public List<String> getInfoList() {
		return infoList;
	}

	public AlrinorCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.vanclcalendarview, null, false);
		addView(v);
		mMonthName = (TextView) v.findViewById(R.id.month_name);

		// Date.getYear() counts years from 1900 and getMonth() is zero-based, hence the +1900 and
		// +1.
		mMonthName.setText(Calendar.getInstance().getTime().getYear() + 1900
				+ "年" + (Calendar.getInstance().getTime().getMonth() + 1)
				+ "月");
		mDayNamesHeader = (ViewGroup) v.findViewById(R.id.day_names);

		mCalendarGallery = (CalendarGallery) v
				.findViewById(R.id.calendar_gallery);
		mButtonP = (Button) v.findViewById(R.id.buttonp);
		mButtonN = (Button) v.findViewById(R.id.buttonn);
		// The gallery must be found first, because setCalendarGallary attaches the adapter to it.
		setCalendarGallary();
		setListener();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Runs on every layout pass, so the prepend-or-request check is repeated even when no new
		// item has been selected.
		preScroll(mCalendarGallery.getSelectedItemPosition());
		super.onLayout(changed, left, top, right, bottom);
	}

	// 页面事件
	private void setListener() {

		mButtonP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 21 and 22 are the values of KeyEvent.KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT,
				// so the two buttons step the gallery the way the arrow keys would.
				mCalendarGallery.onKeyDown(21, null);
			}
		});
		mButtonN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCalendarGallery.onKeyDown(22, null);
			}
		});

		// 触摸事件不拦截
		mCalendarGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the gallery's own scrolling and fling handling in effect.
				return false;
			}
		});

		// 切换
		mCalendarGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// preScroll runs first because it may prepend a month and move the
						// selection to 1. The title is then set from the view that was passed in,
						// and the button states are read from the updated selection.
						preScroll(position);
						setMonthName(view);
						setButtonStyle();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	protected void setButtonStyle() {
		// The right arrow is lit only when a later page exists. For example, with 3 pages and
		// position 2 selected, 3 > 3 is false, so it stays plain; the left arrow is lit because 2
		// > 0.
		if (mAdapter.getCount() > mCalendarGallery.getSelectedItemPosition() + 1) {
			mButtonN.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_right_on));
		} else {
			mButtonN.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_right));
		}
		if (mCalendarGallery.getSelectedItemPosition() > 0) {
			mButtonP.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_left_on));
		} else {
			mButtonP.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_left));
		}
	}

	protected void setMonthName(View view) {
		CalendarImage xView = (CalendarImage) view;
		// getMonth() is zero-based, so 0 is shown as 1月.
		mMonthName.setText(xView.getiHelper().getYear() + "年"
				+ (xView.getiHelper().getMonth() + 1) + "月");
	}

	// 预读数据的方法
	private void preScroll(int position) {
		CalendarImage selected = (CalendarImage) mAdapter.getItem(position);

		// Only the first page can need an earlier month. The guard also ensures that infoList.get
		// below never runs on an empty list.
		if (position == 0 && infoList != null && infoList.size() != 0) {// 当前可见项目是第一项
			// The helper passed here is already the month before this page, and prepareInfoData
			// steps back once more, so the request check is made against the grid of the month two
			// before the page.
			prepareInfoData(getPreviewsMonthDisplayHelper(selected
					.getiHelper()));// 获取签到数据
			// compareDate returns false when the oldest date sorts before the first day of this
			// page's grid, which means earlier history exists. In that case a month is prepended
			// and the selection moves to 1, so the same page stays on screen after the pages shift
			// right.
			if (!compareDate(selected.getiHelper(),
					infoList.get(infoList.size() - 1))) {
				// 若还没有到尽头就添加一個月的显示
				addLeftMonth(selected.getiHelper(), position);
				mCalendarGallery.setSelection(1);
			}
		}
	}

	// 准备签到数据
	private void prepareInfoData(MonthDisplayHelper h) {

		// Asks for more history when the earliest loaded sign-in date is still at or after the
		// start of the month before the given one. The check runs again on the next layout, so
		// a request that extends infoList or clears hasMore is picked up then.
		if (hasMore && compareDate(getPreviewsMonthDisplayHelper(h),
				infoList.get(infoList.size() - 1))) {// 读取当前管侧可以看到的最后一个数据和最后一项签到数据进行对比
			// isWaiting stops a request from being issued while one is already in flight.
			if (!isWaiting) {
				// Reached only through preScroll's non-empty check. The listener must have been
				// set before dates arrive, because the call is made on it directly.
				onCalendarRequest.respondCalendar();
			}
		}

	}

	// 添加右侧新月份
	private void addRightMonth(MonthDisplayHelper calendar, int position) {
		MonthDisplayHelper tempHelper = getNextMonthDisplayHelper(calendar);
		CalendarImage i = new CalendarImage(mContext, tempHelper);
		mAdapter.addView(i);
		mAdapter.notifyDataSetChanged();
	}

	// 添加左侧新月份
	private void addLeftMonth(MonthDisplayHelper calendar, int position) {
		MonthDisplayHelper tempHelper = getPreviewsMonthDisplayHelper(calendar);
		CalendarImage i = new CalendarImage(mContext, tempHelper);
		// Inserts the page at the front of the adapter. Existing pages move up one index, which is
		// why preScroll reselects position 1.
		mAdapter.addViewAtLeft(i);
		mAdapter.notifyDataSetChanged();
	}

	// 获取下一个月
	private MonthDisplayHelper getNextMonthDisplayHelper(
			MonthDisplayHelper calendar) {
		MonthDisplayHelper tempHelper;
		int year = calendar.getYear();
		int month = calendar.getMonth();
		// Months are zero-based, so December (11) rolls over to January (0) of the next year.
		if (month < 11) {
			tempHelper = new MonthDisplayHelper(year, month + 1);
		} else {
			tempHelper = new MonthDisplayHelper(year + 1, 0);
		}

		return tempHelper;
	}

	// 获取上一个月
	private MonthDisplayHelper getPreviewsMonthDisplayHelper(
			MonthDisplayHelper calendar) {
		MonthDisplayHelper tempHelper;

		int year = calendar.getYear();
		int month = calendar.getMonth();

		// January (0) rolls back to December (11) of the previous year.
		if (month > 0) {
			tempHelper = new MonthDisplayHelper(year, month - 1);
		} else {
			tempHelper = new MonthDisplayHelper(year - 1, 11);
		}

		return tempHelper;
	}

	// 启动日历
	private void setCalendarGallary() {

		mRightNow = Calendar.getInstance();
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH));

		mAdapter = new CalendarAdapter(mContext);
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH));
		// The adapter starts with the current month only. Earlier months are added solely by
		// preScroll.
		CalendarImage i = new CalendarImage(mContext, mHelper);
		mAdapter.addView(i);
		mCalendarGallery.setAdapter(mAdapter);
	}

	/**
	 * One month page. Each layout rebuilds its size metrics and its 42 cells, and onDraw asks
	 * every cell to draw itself.
	 */
	public class CalendarImage extends View {

		/**
		 * One grid slot. type is 0 for days outside the page's month, 2 for in-month days in
		 * columns 0 or 6, and 1 otherwise; bold is true only for in-month days.
		 */
		private class CalendarCell {

			protected Rect mBound = null;

			protected int mDayOfMonth = 1;

			protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.SUBPIXEL_TEXT_FLAG);

			private int data;

			private String date;

			private boolean bold;

			private int dx;

			private int dy;

			private int type;

			public CalendarCell(int dayofmon, Rect rect, float textSize,
					boolean bold, int type, String thisDay) {
				mDayOfMonth = dayofmon;
				mBound = rect;
				this.date = thisDay;
				this.bold = bold;
				this.type = type;
				// dx is half the text width and dy half the text height. Drawing at centerX−dx and
				// centerY+dy centres the digits in mBound. Both are then scaled from dip to
				// pixels.
				dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
				dy = (int) ((-mPaint.ascent() + mPaint.descent()) / 2);
				// dip转像素
				dx = yUtils.dip2px(dx, density);
				dy = yUtils.dip2px(dy, density);

			}

			// 画日期组件
			protected void draw(Canvas canvas) {
				if(infoList!=null){
					// A signed date gets the sign bitmap centred horizontally near the top of the
					// cell, plus white digits. Other dates are drawn grey when outside the month
					// and dark when inside it.
					if (infoList.contains(date)) {
						Bitmap bmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.calendar_sign);
						
							canvas.drawBitmap(bmp, mBound.centerX() - bmp.getWidth()
									/ 2, mBound.top + dy / 2, null);
						
	
						apaint.setColor(Color.WHITE);
	
						canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX()
								- dx, mBound.centerY() + dy, apaint);
					} else {
						if (!bold) {
							apaint.setColor(0xFFB0B0B0);
						} else {
							apaint.setColor(0xFF2D2D2D);
						}
	
						if(type==2){
						}
						canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX()
								- dx, mBound.centerY() + dy, apaint);
					}
				}

			}

		};

		/**
		 * Read from FrameBaseActivity.displayMetrics in the constructor, so those metrics must be
		 * set before any page is created.
		 */
		float density;

		public MonthDisplayHelper getiHelper() {
			return iHelper;
		}

		public void setiHelper(MonthDisplayHelper iHelper) {
			this.iHelper = iHelper;
		}

		private MonthDisplayHelper iHelper;

		/**
		 * Six rows of seven, matching the six week rows that MonthDisplayHelper provides.
		 */
		private CalendarCell[][] mDates = new CalendarCell[6][7];

		private CalendarCell mToday = null;

		private int cellMarginTop = 10;

		private int cellMarginLeft = 15;

		private int cellWidth = 60;

		private int cellHeigh = 50;

		private int cellTextSize = 14;

		private int monthBackgroundTextSize = 300;
		
		/**
		 * A Paint alpha on the 0–255 scale, used only for the faint background month number.
		 */
		private int monthBackgroundAlpha = 50;

		public CalendarImage(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			density = FrameBaseActivity.displayMetrics.density;

		}

		public CalendarImage(Context context, MonthDisplayHelper helper) {
			this(context, null, 0);
			setiHelper(helper);
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			// 初始化畫日期组建
			initMetric();
			// Cells must be rebuilt after layout, because their width depends on the gallery and
			// button positions, which are known only then.
			initCells();
			initMetric();
			super.onLayout(changed, left, top, right, bottom);
		}

		public void initMetric() {
			cellMarginTop = yUtils.dip2px(6, density);
			cellMarginLeft =yUtils.dip2px(15, density);
			cellHeigh = yUtils.dip2px(25, density);
			cellTextSize = yUtils.dip2px(14,density) ;
			monthBackgroundTextSize = yUtils.dip2px(200,density) ;

			// 单元格宽度 = (日历宽度 - 两侧按钮偏移) / 7
			int displayWidth = AlrinorCalendarView.this.mCalendarGallery
					.getWidth();
			int offSetX = AlrinorCalendarView.this.mButtonP.getLeft();
			// For example, a gallery width of 720 and a button left of 20 give (720−40)/7 = 97 px
			// per cell. Integer division drops the remainder.
			int currentWidth = ((displayWidth - 2 * offSetX) / 7);
			cellWidth =currentWidth;
			apaint.setTextSize(cellTextSize);
			
		}

		private void initCells() {
			class _calendar {
				public int day;
				public boolean thisMonth;
				public int month;
				public int year;

				public _calendar(int day, int month, int year, boolean thisMonth) {
					this.day = day;
					this.thisMonth = thisMonth;
					this.month = month;
					this.year = year;
				}

				public _calendar(int day, int month, int year) {
					this(day, month, year, false);
				}
			}

			// Each slot records its digit plus the page's own 1-based month and year, even for
			// days from neighbouring months. generateDate later turns those into the real month.
			_calendar[][] tmp = new _calendar[6][7];
			for (int row = 0; row < tmp.length; row++) {
				int[] digits = iHelper.getDigitsForRow(row);
				int month = iHelper.getMonth() + 1;
				int year = iHelper.getYear();
				for (int col = 0; col < digits.length; col++) {
					if (iHelper.isWithinCurrentMonth(row, col)) {
						tmp[row][col] = new _calendar(digits[col], month, year,
								true);

					} else {
						tmp[row][col] = new _calendar(digits[col], month, year);
					}
				}
			}
			Calendar today = Calendar.getInstance();
			mToday = null;
			if (iHelper.getYear() == today.get(Calendar.YEAR)
					&& iHelper.getMonth() == today.get(Calendar.MONTH)) {
				today.get(Calendar.DAY_OF_MONTH);
			}
			// Bound walks across the grid: it shifts one cell right for each column, one row down
			// after each row, and then resets to the left margin. Every cell gets its own Rect
			// copy.
			Rect Bound = new Rect(cellMarginLeft, cellMarginTop, cellWidth
					+ cellMarginLeft, cellHeigh + cellMarginTop);
			for (int row = 0; row < mDates.length; row++) {
				for (int col = 0; col < mDates[row].length; col++) {
					int dyear = tmp[row][col].year;
					int dmonth = tmp[row][col].month;
					int dday = tmp[row][col].day;
					String thisDate;
					if (tmp[row][col].thisMonth) {
						thisDate = generateDate(dyear, dmonth, dday, true);
						// With MonthDisplayHelper's default Sunday week start, columns 0 and 6 are
						// Sunday and Saturday.
						if (col == 0 || col == 6) {
							// 周末日期使用类型2
							mDates[row][col] = new CalendarCell(
									tmp[row][col].day, new Rect(Bound),
									cellTextSize, tmp[row][col].thisMonth, 2,
									thisDate);
						} else {
							mDates[row][col] = new CalendarCell(
									tmp[row][col].day, new Rect(Bound),
									cellTextSize, tmp[row][col].thisMonth, 1,
									thisDate);
						}

					} else {
						thisDate = generateDate(dyear, dmonth, dday, false);
						mDates[row][col] = new CalendarCell(tmp[row][col].day,
								new Rect(Bound), cellTextSize,
								tmp[row][col].thisMonth, 0, thisDate);
					}
					Bound.offset(cellWidth, 0);
				}
				Bound.offset(0, cellHeigh);
				// 下移一行，横向清零
				Bound.left = cellMarginLeft;
				Bound.right = cellMarginLeft + cellWidth;

			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (CalendarCell[] row : mDates) {
				for (CalendarCell item : row) {
					item.draw(canvas);
				}
			}
			if (isDrawBackground) {
				drawMonthBackground(canvas);
			}
		}

		private void drawMonthBackground(Canvas canvas) {
			calendarPaint.setTextSize(monthBackgroundTextSize);
			calendarPaint.setAlpha(monthBackgroundAlpha);
			calendarPaint.setFakeBoldText(true);
			calendarPaint.setTextAlign(Paint.Align.CENTER);
			// getMonth() is zero-based, so index 4 is drawn as "5", centred horizontally and
			// placed about three rows down.
			String Xdigit = String.valueOf(iHelper.getMonth() + 1);
			int dx = (int) calendarPaint.measureText(String.valueOf(Xdigit)) / 2;
			int dy = (int) ((-calendarPaint.ascent() + calendarPaint.descent()) / 2);
			canvas.drawText(Xdigit, getRight() / 2, cellMarginTop + cellHeigh
					* 3 + dy / 2, calendarPaint);
		}

		private Paint calendarPaint = new Paint();

		private Paint apaint = new Paint();

	}
	// 时间生成
	public String generateDate(int year, int month, int day, boolean thisMonth) {
		// month is 1-based. Outside-month days above 15 belong to the previous month and the rest
		// to the next. For example, month 1 with day 29 gives (year−1)/12/29, and month 12 with
		// day 3 gives (year+1)/01/03.
		String string = null;
		if (thisMonth) {
			string = year + "/" + getfullString(month) + "/"
					+ getfullString(day);
		} else {
			if (day > 15) {// 上个月的日期
				if (month > 1) {
					string = year + "/" + getfullString(month - 1) + "/"
							+ getfullString(day);
				} else {
					// 跨年
					string = (year - 1) + "/" + "12" + "/" + getfullString(day);
				}
			} else {// 下个月的日期
				if (month > 11) {// 跨年
					string = (year + 1) + "/" + "01" + "/" + getfullString(day);
				} else {
					string = year + "/" + getfullString(month + 1) + "/"
							+ getfullString(day);
				}
			}
		}
		return string;
	}

	public static String getfullString(int digit) {
		String string;
		// Pads to two digits, so 5 becomes "05" and 12 stays "12". That padding makes the date
		// strings sort in calendar order.
		if (digit < 10) {
			string = "0" + digit;
		} else {
			string = digit + "";
		}
		return string;
	}

	public static boolean compareDate(MonthDisplayHelper calendar,
			String signinDay) {
		boolean result = true;
		// Builds the date of the grid's top-left cell. A nonzero offset means that cell belongs to
		// the previous month. For example, a March page with offset 3 and top-left day 26 yields
		// Y/02/26, where Y is the page's year. A sign-in date of Y/02/20 sorts lower, so the
		// method returns false.
		int smallestDay = calendar.getDayAt(0, 0);
		int smallestMonth = calendar.getMonth();
		int smallestYear = calendar.getYear();
		if (calendar.getOffset() != 0) {
			if (smallestMonth > 0) {
				smallestMonth--;
			} else {
				smallestMonth = 11;
				smallestYear--;
			}
		}
		String string = smallestYear + "/" + getfullString(smallestMonth + 1)
				+ "/" + getfullString(smallestDay);
		if (signinDay.compareTo(string) < 0) {// signinDay小
			result = false;
		}
		return result;
	}

}
