/*
 * Robolectric tests of the agenda calendar view and of ByteWrapper. The view test places an
 * AgendaCalendarView inside a SwipeRefreshLayout and initialises it with a recording controller.
 * It loads events into the CalendarManager singleton and announces them on the bus, idling the
 * main looper so the lists fill and lay out. Clicks on agenda rows and on a week cell are then
 * checked against the controller calls they produce.
 */
package com.github.welsalix.agendacalendarview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.github.welsalix.agendacalendarview.models.DayItem;
import com.github.welsalix.agendacalendarview.utils.BusProvider;
import com.github.welsalix.agendacalendarview.utils.ByteWrapper;
import com.github.welsalix.agendacalendarview.utils.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The tall 1200 dp screen keeps all three agenda rows laid out, since a row that is not laid out
 * has no view holder to find.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1200dp")
public class AgendaCalendarViewTest {
    /**
     * Each controller callback appends its argument here in call order.
     */
    private final List<Object> chamadas = new ArrayList<>();

    private final CalendarPickerController controller = new CalendarPickerController() {
        public void onDaySelected(DayItem dayItem) { chamadas.add(dayItem); }
        public void onEventSelected(int inscricaoId) { chamadas.add(inscricaoId); }
        public void onEventSelected(BaseEventCalendar event, CalendarScrollViewPosition position) { chamadas.add(event); }
        public void onChangeMonth(String month) { chamadas.add(month); }
    };

    @Test
    public void eventosCarregadosAparecemPorDiaEToquesChamamOController() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
        AgendaCalendarView view = new AgendaCalendarView(activity, null);
        swipe.addView(view);
        activity.setContentView(swipe);

        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        min.set(Calendar.DAY_OF_MONTH, 1);
        max.set(Calendar.DAY_OF_MONTH, 31);
        max.set(Calendar.MONTH, Calendar.DECEMBER);
        // The range runs from the 1st of the current month to December of the same year.
        view.init(min, max, new Locale("pt", "BR"), controller, swipe);

        String mes = new SimpleDateFormat("MM/yyyy").format(min.getTime());
        // Two events share day 1, given with the 14:00 one first. Only that one carries
        // inscricaoId 77 and the cancel flag.
        BaseEventCalendar tarde = evento("01/" + mes, "14:00:00", 77, true);
        BaseEventCalendar manha = evento("01/" + mes, "09:00:00", 0, false);
        BaseEventCalendar outroDia = evento("02/" + mes, "09:00:00", 0, false);

        // Como o ModuloTask e o AgendaFragment fazem: carrega, guarda a posição e avisa pelo bus.
        CalendarManager.getInstance().loadEvents(Arrays.asList(tarde, outroDia, manha));
        view.mAgendaView.position = new CalendarScrollViewPosition(0, 0);
        BusProvider.getInstance(false).send(new Events.EventsFetched());
        shadowOf(getMainLooper()).idle();

        // Por dia e por hora, com o dia só à frente do primeiro evento de cada dia.
        assertEquals(Arrays.asList(manha, tarde, outroDia), CalendarManager.getInstance().getEvents());
        // O dia de um evento da tarde começa à meia-noite, não ao meio-dia.
        assertEquals(0, tarde.instanceDay.get(Calendar.HOUR_OF_DAY));
        // Rows follow the sorted order manha, tarde, outroDia. The day label is expected on rows 0
        // and 2 and hidden on row 1, the second event of day 1; manha has no cancel button.
        assertEquals(View.VISIBLE, linha(view, 0).findViewById(R.id.agenda_view_dia).getVisibility());
        assertEquals(View.GONE, linha(view, 1).findViewById(R.id.agenda_view_dia).getVisibility());
        assertEquals(View.VISIBLE, linha(view, 2).findViewById(R.id.agenda_view_dia).getVisibility());
        assertEquals(View.GONE, linha(view, 0).findViewById(R.id.agenda_view_cancelar).getVisibility());

        // These clicks should report manha itself, then 77 from tarde's cancel button, then a
        // DayItem from the first week cell.
        linha(view, 0).findViewById(R.id.agenda_view_evento).performClick();
        linha(view, 1).findViewById(R.id.agenda_view_cancelar).performClick();
        // The week list is taken as the second child of the view's first child.
        RecyclerView semanas = (RecyclerView) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
        ((ViewGroup) semanas.getChildAt(0)).getChildAt(0).performClick();

        // Entry 0 is not checked; entries 1 to 3 come from the three clicks in order.
        assertEquals(4, chamadas.size());
        assertSame(manha, chamadas.get(1));
        assertEquals(77, chamadas.get(2));
        assertEquals(DayItem.class, chamadas.get(3).getClass());
    }

    @Test
    public void byteWrapperSoDaOsBytesEscritos() {
        ByteWrapper texto = new ByteWrapper(8);
        texto.append("abc");
        // Tirar mais do que foi escrito não muda nada; tirar um encolhe o que foi escrito.
        texto.removeLast(5);
        texto.removeLast(1);
        texto.append("d");
        // Traced: "abc", removing 5 leaves "abc", removing 1 gives "ab", and appending gives
        // "abd", whose last two characters are "bd".
        assertEquals("abd", texto.toString());
        assertEquals("bd", texto.getLastChars(2));
    }

    /**
     * The row at that adapter position must be laid out; otherwise the view holder is null and
     * this throws.
     */
    private static View linha(AgendaCalendarView view, int posicao) {
        return view.mAgendaView.findViewHolderForAdapterPosition(posicao).itemView;
    }

    private static BaseEventCalendar evento(String data, String inicio, int inscricaoId, boolean cancelar) {
        BaseEventCalendar evento = new BaseEventCalendar();
        evento.dataAula = data;
        evento.horarioInicio = inicio;
        evento.descricaoCurso = "Curso " + inicio;
        evento.inscricaoId = inscricaoId;
        evento.flagCancelarInscricao = cancelar;
        return evento;
    }
}
