// Stand-in for Android's data-binding runtime, which the Maven registry does not serve.
package androidx.databinding;

/** The mapper DataBindingUtil uses: the app's mapper plus, through it, the base-adapters mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welvirio.DataBinderMapperImpl());
    }
}
