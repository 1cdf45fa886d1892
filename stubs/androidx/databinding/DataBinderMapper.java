// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime, not served here). Only
// collectDependencies, which the app's DataBinderMapperImpl overrides; no layout is data-bound.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
