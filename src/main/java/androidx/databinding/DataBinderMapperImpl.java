package androidx.databinding;

/**
 * Normally generated: the mapper DataBindingUtil creates, merging the mappers of the modules with
 * data-bound layouts (the member module's, which brings in its own dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dradetor.mobile.external.module.member.DataBinderMapperImpl());
  }
}
