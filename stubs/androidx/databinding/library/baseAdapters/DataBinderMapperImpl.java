// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl (data-binding
// adapters, not served here): the library's own mapper, which maps no layouts and has no
// dependencies.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
