package com.github.welsalix.agendacalendarview.models;

import java.util.Date;

/**
 * Um dia da faixa de semanas. Não aponta para a sua semana, para que o Gson possa gravar os
 * eventos que o referenciam sem ciclos.
 */
public class DayItem {
    /**
     * date keeps the time of day of buildCal's minDate.
     */
    public Date date;
    public int value;
    public String month;
    public boolean today;
}
