// Stand-in for androidx.databinding.DataBinderMapperImpl, the app-level mapper that the
// data-binding compiler generates: it names the module whose mapper (with its dependencies, the
// components and templates mappers) knows the app's data-bound layouts. Named by package so that
// the stubs compile without the app's classes.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.lorvivik.protect.sdk");
    }
}
