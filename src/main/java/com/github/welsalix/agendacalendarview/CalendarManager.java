/*
 * Holds the calendar's weeks and the events placed on their days in one process-wide instance.
 * buildCal lays out whole weeks, and loadEvents then matches each event to one of those days by
 * its start date. loadEvents therefore has to run after buildCal, and it keeps the events sorted
 * by start. The week strip and the agenda list read both lists from the instance on each access
 * rather than keeping their own.
 */
package com.github.welsalix.agendacalendarview;

import android.content.Context;

import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.github.welsalix.agendacalendarview.models.DayItem;
import com.github.welsalix.agendacalendarview.models.WeekItem;
import com.github.welsalix.agendacalendarview.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Singleton com as semanas do calendário e os eventos de cada dia, lidos pela AgendaCalendarView.
 */
public class CalendarManager {
    private static CalendarManager mInstance;

    private List<WeekItem> mWeeks = new ArrayList<>();
    private List<BaseEventCalendar> mEvents = new ArrayList<>();

    public static CalendarManager getInstance(Context context) {
        // The context is not used. The first call creates the instance and later calls return it.
        if (mInstance == null) {
            mInstance = new CalendarManager();
        }
        return mInstance;
    }

    public static CalendarManager getInstance() {
        // Returns null until the Context overload has run once.
        return mInstance;
    }

    /**
     * Monta as semanas inteiras que cobrem de minDate a maxDate (inclusive).
     */
    public void buildCal(Calendar minDate, Calendar maxDate, Locale locale) {
        SimpleDateFormat formatoMes = new SimpleDateFormat("MMMM", locale);
        Calendar hoje = Calendar.getInstance();
        Calendar dia = Calendar.getInstance(locale);
        dia.setTime(minDate.getTime());
        // Steps back to the locale's first day of the week. With a US locale, Friday 1 Feb 2030
        // steps back to Sunday 27 Jan.
        while (dia.get(Calendar.DAY_OF_WEEK) != dia.getFirstDayOfWeek()) {
            dia.add(Calendar.DAY_OF_MONTH, -1);
        }

        List<WeekItem> semanas = new ArrayList<>();
        // A week is added whenever its first day is not after maxDate, so the last week may run
        // past maxDate. For 1 to 28 Feb 2030 this gives five weeks, from 27 Jan to 2 Mar.
        while (!dia.after(maxDate)) {
            WeekItem semana = new WeekItem();
            for (int i = 0; i < 7; i++) {
                DayItem item = new DayItem();
                item.date = dia.getTime();
                item.value = dia.get(Calendar.DAY_OF_MONTH);
                String mes = formatoMes.format(item.date);
                item.month = mes.substring(0, 1).toUpperCase(locale) + mes.substring(1);
                item.today = DateHelper.sameDate(hoje, item.date);
                semana.dayItems.add(item);
                dia.add(Calendar.DAY_OF_MONTH, 1);
            }
            semanas.add(semana);
        }
        // A new list replaces the old one, so each call drops all previously built days.
        mWeeks = semanas;
    }

    /**
     * Liga cada evento ao seu dia e guarda-os por ordem de início; os que caem fora do calendário
     * ficam de fora. Roda fora da thread de UI, por isso não mexe em views.
     */
    public void loadEvents(List<BaseEventCalendar> eventos) {
        List<BaseEventCalendar> lista = new ArrayList<>();
        for (BaseEventCalendar evento : eventos) {
            Calendar inicio = evento.getStartTime();
            if (inicio == null) {
                continue;
            }
            for (WeekItem semana : mWeeks) {
                for (DayItem dia : semana.dayItems) {
                    if (DateHelper.sameDate(inicio, dia.date)) {
                        evento.dayReference = dia;
                        evento.weekReference = semana;
                        // This is a clone, so later changes to the start calendar do not move
                        // instanceDay.
                        evento.setInstanceDay((Calendar) inicio.clone());
                        lista.add(evento);
                    }
                }
            }
        }
        // Every event kept has a non-null start, so the comparison never meets null.
        // Collections.sort is stable, so events with the same start keep their input order.
        Collections.sort(lista, new Comparator<BaseEventCalendar>() {
            @Override
            public int compare(BaseEventCalendar a, BaseEventCalendar b) {
                return a.getStartTime().compareTo(b.getStartTime());
            }
        });
        mEvents = lista;
    }

    public List<WeekItem> getWeeks() {
        return mWeeks;
    }

    public List<BaseEventCalendar> getEvents() {
        return mEvents;
    }
}
