// Stand-in for DBFlow (com.raizlabs.android.dbflow): base class of the app's table models.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A model's adapter is the class named {@code <model class name>_Table}. */
public class BaseModel {
    @SuppressWarnings("unchecked")
    public boolean save() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        return adapter.save(this);
    }
}
