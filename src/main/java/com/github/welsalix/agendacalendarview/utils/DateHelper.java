package com.github.welsalix.agendacalendarview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversões de data e hora no formato padrão (dd/MM/yyyy HH:mm:ss).
 */
public class DateHelper {

    /**
     * "dd/MM/yyyy HH:mm:ss" para Calendar; null quando o texto não está no formato.
     */
    public static Calendar getDataHoraFromString(String dataHora) {
        try {
            // Locale.US keeps digit parsing independent of the default locale. Parsing is lenient:
            // "32/01/2030" rolls over to 1 Feb.
            Date data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(dataHora);
            Calendar retorno = Calendar.getInstance();
            retorno.setTime(data);
            return retorno;
        } catch (ParseException exc) {
            return null;
        }
    }

    /**
     * "HH:mm:ss" para "HH:mm".
     */
    public static String getHoraMinutoFromHoraFull(String hora) {
        // "14:30:00" gives "14:30"; five characters or fewer come back unchanged.
        return hora.length() > 5 ? hora.substring(0, 5) : hora;
    }

    public static boolean sameDate(Calendar cal, Date data) {
        Calendar outra = Calendar.getInstance();
        outra.setTime(data);
        // Compares year and day of year in the default time zone; the time of day is ignored.
        return cal.get(Calendar.YEAR) == outra.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == outra.get(Calendar.DAY_OF_YEAR);
    }
}
