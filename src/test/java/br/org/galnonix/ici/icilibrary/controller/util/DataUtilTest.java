/*
 * Tests DataUtil conversions. Web-service timestamps and dd/MM/yyyy dates convert both ways, and
 * text that is not a date comes back unchanged. Google API timestamps become a Date, or null when
 * they cannot be read. Agenda times are read at the Brasília offset into a Calendar.
 */
package br.org.galnonix.ici.icilibrary.controller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void converteEntreFormatoDoWsEDaTela() {
        assertEquals("31/12/2020", DataUtil.formatarDataWsParaPadrao("2020-12-31T00:00:00"));
        assertEquals("2020-12-31T00:00:00", DataUtil.formatarDataPadraoParaWs("31/12/2020"));
        // Input that cannot be parsed is returned as it was, not as null.
        assertEquals("texto", DataUtil.formatarDataWsParaPadrao("texto"));
    }

    @Test
    public void validadeDoTokenRespeitaOFusoEInvalidaDaNull() {
        assertEquals(1609459200000L, DataUtil.formatarDataGoogleApiParaDate("2021-01-01T00:00:00Z").getTime());
        // Same instant as the line above, written at the -03:00 offset: 21:00 plus 3 hours equals
        // midnight UTC, so both give the same millisecond count.
        assertEquals(1609459200000L, DataUtil.formatarDataGoogleApiParaDate("2020-12-31T21:00:00-03:00").getTime());
        assertNull(DataUtil.formatarDataGoogleApiParaDate("amanhã"));
    }

    @Test
    public void dataDaAgendaEhLidaNoHorarioDeBrasilia() {
        Calendar inicio = DataUtil.getDateCalendarAgenda("2021-01-01T08:30:00");
        assertEquals(1609500600000L, inicio.getTimeInMillis()); // 11:30 UTC
    }
}
