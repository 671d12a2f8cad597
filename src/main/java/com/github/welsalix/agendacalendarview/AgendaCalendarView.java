/*
 * Stacks a week strip above an agenda list that takes the remaining height, and acts as the
 * controller for both children. Taps from either child reach it first, and it passes them on to
 * the controller given to init; a tapped day also scrolls the list to that day. While attached to
 * a window it is a bus subscriber, and an Events.EventsFetched message makes the list redraw and
 * reposition. init must be called before use, since it sets the controller and builds the calendar
 * data both children read.
 */
package com.github.welsalix.agendacalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.welsalix.agendacalendarview.agenda.AgendaView;
import com.github.welsalix.agendacalendarview.calendar.CalendarView;
import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.github.welsalix.agendacalendarview.models.DayItem;
import com.github.welsalix.agendacalendarview.utils.BusProvider;
import com.github.welsalix.agendacalendarview.utils.Events;

import java.util.Calendar;
import java.util.Locale;

/**
 * Faixa de semanas (CalendarView) sobre a lista de eventos (AgendaView). Redesenha a lista a cada
 * Events.EventsFetched do BusProvider e repassa os toques ao controller.
 */
public class AgendaCalendarView extends LinearLayout implements CalendarPickerController, BusProvider.Subscriber {
    public AgendaView mAgendaView;

    private final CalendarView mCalendarView;
    private CalendarPickerController mController;

    public AgendaCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCalendarView = new CalendarView(context);
        mAgendaView = new AgendaView(context);
        addView(mCalendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the list fill whatever height the content-sized week
        // strip leaves.
        addView(mAgendaView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void init(Calendar minDate, Calendar maxDate, Locale locale, CalendarPickerController controller, SwipeRefreshLayout swipeRefresh) {
        mController = controller;
        // The weeks must exist before the two init calls below, because CalendarView.init reads
        // them through CalendarManager.getInstance() and takes its day names from the first week.
        CalendarManager.getInstance(getContext()).buildCal(minDate, maxDate, locale);
        mCalendarView.init(locale, this);
        mAgendaView.init(this);

        // Puxar para atualizar só com a lista no topo.
        swipeRefresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return mAgendaView.canScrollVertically(-1);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing here and leaving in onDetachedFromWindow means a detached view gets no
        // messages. getInstance(false) reuses the current bus, so if another caller replaces it
        // with getInstance(true), this view stays on the discarded one.
        BusProvider.getInstance(false).subscribe(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BusProvider.getInstance(false).unsubscribe(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof Events.EventsFetched) {
            mAgendaView.onEventsFetched();
        }
    }

    @Override
    public void onDaySelected(DayItem dayItem) {
        // The list moves before the controller hears of the day, so the agenda already shows that
        // day when the callback runs.
        mAgendaView.scrollToDay(dayItem.date);
        mController.onDaySelected(dayItem);
    }

    @Override
    public void onEventSelected(int inscricaoId) {
        mController.onEventSelected(inscricaoId);
    }

    @Override
    public void onEventSelected(BaseEventCalendar event, CalendarScrollViewPosition position) {
        mController.onEventSelected(event, position);
    }

    @Override
    public void onChangeMonth(String month) {
        mController.onChangeMonth(month);
    }
}
