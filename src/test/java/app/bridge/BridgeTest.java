/*
 * Robolectric tests for ActionDispatcher and DelegatingInputConnection, checked through what they
 * do to real views. The first test builds an agenda like the screen does. It then checks that an
 * Events.EventsFetched passed to ActionDispatcher.call, with each of three targets, moves the list
 * to the saved position. The other tests check three things: construct builds an object with or
 * without running its constructor, run draws a view group's children onto a canvas, and committed
 * input content reaches the view's receive listener or else the wrapped connection.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.welsalix.agendacalendarview.AgendaCalendarView;
import com.github.welsalix.agendacalendarview.CalendarManager;
import com.github.welsalix.agendacalendarview.CalendarPickerController;
import com.github.welsalix.agendacalendarview.CalendarScrollViewPosition;
import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.github.welsalix.agendacalendarview.models.DayItem;
import com.github.welsalix.agendacalendarview.utils.Events;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    public static class Ponto {
        /**
         * This is a field initializer, so its value shows whether the constructor ran: 7 if it
         * did, 0 if not.
         */
        public int x = 7;
    }

    @Test
    public void callHandsTheBusEventToTheAgendaWhichScrollsToItsSavedPosition() {
        // Como a AgendaFragment: o CalendarManager com as aulas antes do init da agenda.
        CalendarManager.getInstance(context);
        List<BaseEventCalendar> aulas = new ArrayList<>();
        for (int dia = 1; dia <= 28; dia++) {
            BaseEventCalendar aula = new BaseEventCalendar();
            aula.dataAula = String.format(Locale.US, "%02d/02/2030", dia);
            aula.descricaoCurso = "Aula " + dia;
            aulas.add(aula);
        }
        AgendaCalendarView agenda = new AgendaCalendarView(context, null);
        agenda.init(new GregorianCalendar(2030, Calendar.FEBRUARY, 1), new GregorianCalendar(2030, Calendar.FEBRUARY, 28), Locale.US, new Controller(), new SwipeRefreshLayout(context));
        // Events are loaded after init and no fetch message is sent, so the first layout shows the
        // list from row 0. That is the starting point the loop moves away from.
        CalendarManager.getInstance().loadEvents(aulas);
        LinearLayoutManager lista = (LinearLayoutManager) agenda.mAgendaView.getLayoutManager();
        // A fixed measure and layout gives the list a size, so it lays out rows and
        // findFirstVisibleItemPosition has something to report.
        dispor(agenda, 480, 1600);
        assertEquals(0, lista.findFirstVisibleItemPosition());

        // 4: a própria AgendaCalendarView; 5: a sua AgendaView; outro: a CalendarView, cujo evento
        // segue para a AgendaCalendarView que a contém.
        Object[] alvos = {agenda, agenda.mAgendaView, agenda.getChildAt(0)};
        int[] tipos = {4, 5, 0};
        // The indexes are distinct, and one is lower than the one before it. This shows that each
        // call moved the list, rather than leaving it where the previous call put it.
        int[] posicoes = {6, 3, 9};
        for (int i = 0; i < alvos.length; i++) {
            agenda.mAgendaView.position = new CalendarScrollViewPosition(posicoes[i], 0);
            new ActionDispatcher(alvos[i], tipos[i]).call(new Events.EventsFetched());
            // The scroll requested by onEventsFetched takes effect on the next layout, so the
            // check comes after laying out again.
            dispor(agenda, 480, 1600);
            assertEquals(posicoes[i], lista.findFirstVisibleItemPosition());
        }
    }

    @Test
    public void constructBuildsThroughAConstructorOrWithoutRunningIt() throws Exception {
        Ponto construido = (Ponto) new ActionDispatcher(Ponto.class.getConstructor(), 18).construct();
        assertEquals(7, construido.x);

        // Given a Class rather than a Constructor, construct still returns an instance of exactly
        // that class.
        Object alocado = new ActionDispatcher(Ponto.class, 0).construct();
        assertEquals(Ponto.class, alocado.getClass());
        assertEquals(0, ((Ponto) alocado).x);
    }

    @Test
    public void runDrawsTheViewsContentOnTheCanvas() {
        ViewGroup[] vistas = {new MaskableFrameLayout(context), new NavigationView(context)};
        int[] tipos = {12, 0};
        for (int i = 0; i < vistas.length; i++) {
            // The parent is 10 by 10 and holds a 4 by 4 red child at its top-left corner. Pixel
            // (1,1) must be red and pixel (8,8) must stay 0, so the drawing covers the child and
            // nothing beyond it.
            View filho = new View(context);
            filho.setBackgroundColor(Color.RED);
            vistas[i].addView(filho, new FrameLayout.LayoutParams(4, 4));
            dispor(vistas[i], 10, 10);
            Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

            new ActionDispatcher(vistas[i], tipos[i]).run(new Canvas(bitmap));
            assertEquals(Color.RED, bitmap.getPixel(1, 1));
            assertEquals(0, bitmap.getPixel(8, 8));
        }
    }

    /**
     * Measures the view at exactly the given size and places it at the origin, as a parent would.
     */
    private static void dispor(View vista, int largura, int altura) {
        vista.measure(View.MeasureSpec.makeMeasureSpec(largura, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY));
        vista.layout(0, 0, largura, altura);
    }

    /**
     * Every callback does nothing; the test needs a controller only because
     * AgendaCalendarView.init takes one.
     */
    private static class Controller implements CalendarPickerController {
        public void onDaySelected(DayItem dayItem) {
        }

        public void onEventSelected(int inscricaoId) {
        }

        public void onEventSelected(BaseEventCalendar event, CalendarScrollViewPosition position) {
        }

        public void onChangeMonth(String month) {
        }
    }

    @Test
    public void commitContentGoesToTheViewOrElseToTheWrappedConnection() {
        Uri image = Uri.parse("content://app/image.png");
        Uri link = Uri.parse("https://example.org/image");
        InputContentInfo info = new InputContentInfo(image, new ClipDescription("image", new String[] {"image/png"}), link);
        AppCompatEditText view = new AppCompatEditText(context);
        List<InputContentInfo> wrapped = new ArrayList<>();
        // The wrapped connection records what reaches it and reports success, so the test can tell
        // which path handled the content.
        DelegatingInputConnection connection = new DelegatingInputConnection(new BaseInputConnection(view, true) {
            @Override
            public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
                wrapped.add(inputContentInfo);
                return true;
            }
        }, new ActionDispatcher(view, 0));

        // An EditText leaves content from an input method alone, so the wrapped connection gets it.
        assertTrue(connection.commitContent(info, 0, null));
        assertEquals(1, wrapped.size());
        assertSame(info, wrapped.get(0));

        List<ContentInfo> received = new ArrayList<>();
        // Once the view accepts images, the content goes to the listener instead. The wrapped list
        // stays at one entry, and the payload keeps the content URI, the input-method source and
        // the link URI.
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        assertTrue(connection.commitContent(info, 0, null));
        assertEquals(1, wrapped.size());
        assertEquals(image, received.get(0).getClip().getItemAt(0).getUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, received.get(0).getSource());
        assertEquals(link, received.get(0).getLinkUri());
    }
}
