package r;

/** Concatena textos: start(a).append(b).toString() dá a + b. */
public class MaskedTextBuilder {
    private final StringBuilder texto;

    private MaskedTextBuilder(String inicio) {
        texto = new StringBuilder(inicio);
    }

    public static MaskedTextBuilder start(String inicio) {
        return new MaskedTextBuilder(inicio);
    }

    public MaskedTextBuilder append(String parte) {
        texto.append(parte);
        return this;
    }

    @Override
    public String toString() {
        return texto.toString();
    }
}
