// Stand-in for ML Kit's RemoteModel (com.google.mlkit, not served here): a model that is downloaded on demand.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
}
