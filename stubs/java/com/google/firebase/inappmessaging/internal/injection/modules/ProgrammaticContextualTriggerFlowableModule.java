/*
 * Stand-in for Firebase In-App Messaging's ProgrammaticContextualTriggerFlowableModule (not served
 * here). b(module, emitter) is the R8 name of the subscription to the trigger stream: the stand-in
 * keeps the emitter. a(emitter, trigger) is the R8 name of the listener: it hands the trigger to
 * the emitter.
 */
package com.google.firebase.inappmessaging.internal.injection.modules;

import flowable.BufferedEmitter;

import reactive.Emitter;

public class ProgrammaticContextualTriggerFlowableModule {
    public BufferedEmitter emitter;

    public static void b(ProgrammaticContextualTriggerFlowableModule module, BufferedEmitter emitter) {
        module.emitter = emitter;
    }

    public static void a(Emitter emitter, String trigger) {
        emitter.onNext(trigger);
    }
}
