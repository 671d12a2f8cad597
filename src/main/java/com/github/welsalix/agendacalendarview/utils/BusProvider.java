package com.github.welsalix.agendacalendarview.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Barramento de mensagens do calendário: send entrega a mensagem, na thread de quem envia, a
 * todos os inscritos.
 */
public class BusProvider {
    private static BusProvider mInstance;

    /**
     * Has no locking, so subscribe, unsubscribe and send must run on one thread.
     */
    private final List<Subscriber> mSubscribers = new ArrayList<>();

    public interface Subscriber {
        void onEvent(Object event);
    }

    /**
     * Com novo = true descarta o barramento atual (e os seus inscritos) e cria outro.
     */
    public static BusProvider getInstance(boolean novo) {
        if (mInstance == null || novo) {
            mInstance = new BusProvider();
        }
        return mInstance;
    }

    public void subscribe(Subscriber subscriber) {
        // Subscribing twice delivers twice; unsubscribe removes one entry.
        mSubscribers.add(subscriber);
    }

    public void unsubscribe(Subscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void send(Object event) {
        // The copy lets a subscriber unsubscribe during delivery without a
        // ConcurrentModificationException.
        for (Subscriber subscriber : new ArrayList<>(mSubscribers)) {
            subscriber.onEvent(event);
        }
    }
}
