// Stand-in for ML Kit's RemoteModelManager (com.google.mlkit, not served here). It keeps the set of downloaded
// translation models in memory: English is built in, a download of a language that the translator knows adds it,
// and a download of any other language fails. Its Tasks are the real play-services-tasks ones, already complete.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import java.util.LinkedHashSet;
import java.util.Set;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<RemoteModel> downloaded = new LinkedHashSet<>();

    private RemoteModelManager() {
        downloaded.add(new TranslateRemoteModel.Builder(TranslateLanguage.ENGLISH).build());
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * The conditions are ignored in this stub, whereas ML Kit waits until they hold (such as Wi-Fi
     * only) before downloading.
     */
    public synchronized Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        if (model instanceof TranslateRemoteModel
                && !TranslateLanguage.getAllLanguages().contains(((TranslateRemoteModel) model).getLanguage())) {
            return Tasks.forException(new IllegalArgumentException("No model for language: "
                    + ((TranslateRemoteModel) model).getLanguage()));
        }
        downloaded.add(model);
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> isModelDownloaded(RemoteModel model) {
        return Tasks.forResult(downloaded.contains(model));
    }

    public synchronized <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> modelClass) {
        Set<T> models = new LinkedHashSet<>();
        for (RemoteModel model : downloaded) {
            if (modelClass.isInstance(model)) {
                models.add(modelClass.cast(model));
            }
        }
        return Tasks.forResult(models);
    }
}
