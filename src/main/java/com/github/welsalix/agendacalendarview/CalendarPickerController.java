package com.github.welsalix.agendacalendarview;

import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.github.welsalix.agendacalendarview.models.DayItem;

/**
 * Retornos da AgendaCalendarView para quem a usa.
 */
public interface CalendarPickerController {
    /**
     * dayItem is the DayItem tapped in CalendarView.
     */
    void onDaySelected(DayItem dayItem);

    /**
     * Toque no botão de cancelar inscrição de um evento.
     */
    void onEventSelected(int inscricaoId);

    /**
     * Toque num evento; position é a posição da lista no momento, para voltar a ela depois.
     */
    void onEventSelected(BaseEventCalendar event, CalendarScrollViewPosition position);

    /**
     * Called only when the first visible event's month differs from the last one reported.
     */
    void onChangeMonth(String month);
}
