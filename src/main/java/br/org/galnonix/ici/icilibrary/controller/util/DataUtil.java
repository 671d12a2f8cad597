package br.org.galnonix.ici.icilibrary.controller.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Datas. Formato padrão (tela): dd/MM/yyyy. Formato dos serviços (WS): yyyy-MM-dd'T'HH:mm:ss
 * (na leitura basta yyyy-MM-dd no início do texto).
 */
public class DataUtil {
    private static final String PADRAO = "dd/MM/yyyy";
    private static final String WS = "yyyy-MM-dd'T'HH:mm:ss";

    private static Date parse(String data, String formato) {
        // A new SimpleDateFormat on each call, because the class is not thread-safe. Locale.US
        // keeps digits and separators independent of the device language.
        try {
            // parse reads from the start and ignores trailing text, so "yyyy-MM-dd" also accepts
            // "2020-12-31T00:00:00". The device time zone applies.
            return new SimpleDateFormat(formato, Locale.US).parse(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** Saudação conforme a hora do dia. */
    public static String boasVindas() {
        int hora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 5:00-11:59 is morning and 12:00-17:59 is afternoon. Any other hour, including 0-4, is
        // evening.
        if (hora >= 5 && hora < 12) {
            return "Bom dia";
        } else if (hora >= 12 && hora < 18) {
            return "Boa tarde";
        }
        return "Boa noite";
    }

    /** Data do servidor para dd/MM/yyyy. */
    public static String formatarData(String data) {
        return formatarDataWsParaPadrao(data);
    }

    /** "2020-12-31T00:00:00" para "31/12/2020"; um valor que não se lê volta como veio. */
    public static String formatarDataWsParaPadrao(String data) {
        Date d = parse(data, "yyyy-MM-dd");
        return d == null ? data : new SimpleDateFormat(PADRAO, Locale.US).format(d);
    }

    /** "31/12/2020" para "2020-12-31T00:00:00"; um valor que não se lê volta como veio. */
    public static String formatarDataPadraoParaWs(String data) {
        Date d = parse(data, PADRAO);
        return d == null ? data : new SimpleDateFormat(WS, Locale.US).format(d);
    }

    /** "31/12/2020" para Date, ou null. */
    public static Date formatarDataPadraoParaDate(String data) {
        return parse(data, PADRAO);
    }

    /** Data RFC 3339 (por exemplo "2020-12-31T23:59:59Z" ou "...-03:00"), ou null. */
    public static Date formatarDataGoogleApiParaDate(String data) {
        // XXX accepts both "Z" and "-03:00".
        Date d = parse(data, "yyyy-MM-dd'T'HH:mm:ssXXX");
        // Text without an offset, or with extra characters after the seconds, is read by WS
        // instead. It then uses the device time zone, and any offset is ignored.
        return d != null ? d : parse(data, WS);
    }

    /** Data do WS no fuso de America/Sao_Paulo, para a agenda do aparelho. */
    public static Calendar getDateCalendarAgenda(String data) {
        // Both the parser and the Calendar use this zone, so the hour is the same whatever the
        // device zone is.
        TimeZone fuso = TimeZone.getTimeZone("America/Sao_Paulo");
        SimpleDateFormat formato = new SimpleDateFormat(WS, Locale.US);
        formato.setTimeZone(fuso);
        Calendar calendar = Calendar.getInstance(fuso);
        try {
            // A null or unreadable value throws and returns null.
            calendar.setTime(formato.parse(data));
        } catch (Exception e) {
            return null;
        }
        return calendar;
    }
}
