// Part of the ML Kit translation stand-in (not served here): translates word by word through a small glossary,
// keeping words it does not know, and fails while either language's model is not downloaded.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.RemoteModelManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GlossaryTranslator implements Translator {
    /** Column order of GLOSSARY's rows. */
    private static final List<String> LANGUAGES = Arrays.asList(
            TranslateLanguage.ENGLISH, TranslateLanguage.SPANISH, TranslateLanguage.FRENCH,
            TranslateLanguage.GERMAN, TranslateLanguage.ITALIAN, TranslateLanguage.PORTUGUESE);

    private static final String[] GLOSSARY = {
            "hello hola bonjour hallo ciao olá",
            "good bueno bon gut buono bom",
            "morning mañana matin morgen mattina manhã",
            "night noche nuit nacht notte noite",
            "day día jour tag giorno dia",
            "thanks gracias merci danke grazie obrigado",
            "yes sí oui ja sì sim",
            "no no non nein no não",
            "water agua eau wasser acqua água",
            "bread pan pain brot pane pão",
            "milk leche lait milch latte leite",
            "friend amigo ami freund amico amigo",
            "house casa maison haus casa casa",
            "city ciudad ville stadt città cidade",
            "school escuela école schule scuola escola",
            "book libro livre buch libro livro",
            "cat gato chat katze gatto gato",
            "dog perro chien hund cane cão",
            "love amor amour liebe amore amor",
            "red rojo rouge rot rosso vermelho",
            "blue azul bleu blau blu azul",
            "big grande grand groß grande grande",
            "small pequeño petit klein piccolo pequeno",
            "one uno un eins uno um",
            "two dos deux zwei due dois",
            "three tres trois drei tre três",
            "i yo je ich io eu",
            "you tú tu du tu você",
            "is es est ist è é",
            "and y et und e e",
    };

    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    private final TranslatorOptions options;

    GlossaryTranslator(TranslatorOptions options) {
        this.options = options;
    }

    @Override
    public Task<String> translate(String text) {
        RemoteModelManager manager = RemoteModelManager.getInstance();
        for (String language : new String[]{options.sourceLanguage, options.targetLanguage}) {
            if (!manager.isModelDownloaded(new TranslateRemoteModel.Builder(language).build()).getResult()) {
                return Tasks.forException(new IllegalStateException("Model not downloaded: " + language));
            }
        }
        // A language outside the six glossary columns, such as "ja", gives -1, so its words come
        // back unchanged, whereas ML Kit would translate them.
        int from = LANGUAGES.indexOf(options.sourceLanguage);
        int to = LANGUAGES.indexOf(options.targetLanguage);
        Matcher matcher = WORD.matcher(text);
        StringBuffer result = new StringBuffer();
        // Unlike ML Kit, which translates whole sentences, this swaps each run of letters for its
        // glossary entry and keeps spaces and punctuation: "Good morning, friend!" from en to es
        // gives "Bueno mañana, amigo!".
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(translateWord(matcher.group(), from, to)));
        }
        matcher.appendTail(result);
        return Tasks.forResult(result.toString());
    }

    private static String translateWord(String word, int from, int to) {
        if (from < 0 || to < 0 || from == to) {
            return word;
        }
        String lower = word.toLowerCase(Locale.ROOT);
        for (String row : GLOSSARY) {
            String[] words = row.split(" ");
            if (words[from].equals(lower)) {
                String translated = words[to];
                return Character.isUpperCase(word.charAt(0))
                        ? translated.substring(0, 1).toUpperCase(Locale.ROOT) + translated.substring(1)
                        : translated;
            }
        }
        return word;
    }
}
