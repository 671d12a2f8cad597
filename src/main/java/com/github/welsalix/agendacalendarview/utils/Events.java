package com.github.welsalix.agendacalendarview.utils;

/**
 * Mensagens enviadas pelo BusProvider.
 */
public class Events {

    /**
     * Os eventos foram carregados no CalendarManager: a agenda deve ser redesenhada.
     */
    public static class EventsFetched {
    }
}
