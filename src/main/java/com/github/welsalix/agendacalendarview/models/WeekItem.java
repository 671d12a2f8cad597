package com.github.welsalix.agendacalendarview.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Uma semana (sete dias, a partir do primeiro dia da semana do locale) da faixa do calendário.
 */
public class WeekItem {
    /**
     * Seven days when built by CalendarManager.buildCal; CalendarView reads exactly seven.
     */
    public List<DayItem> dayItems = new ArrayList<>();
}
