/*
 * Reads and writes message templates in the local cascade ORM store, taking a fresh instance from
 * CDSSOrm.newCascadeInstance() on each call. Lists come back ordered by the sort column, highest
 * first, and single lookups match on template_id. An update needs query, delete and save together:
 * it loads the stored row, copies the edited fields onto it, deletes by id and saves the merged
 * object. Delete uses a where-clause delete when the instance is the SQLite implementation and
 * otherwise removes each matched row one at a time.
 */
package com.milavan.sdk.im.template.orm;

import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class DelivererMsgTemplateStore {

    public List<DelivererMsgTemplate> query() {
        QueryBuilder<DelivererMsgTemplate> builder = QueryBuilder.create(DelivererMsgTemplate.class)
                .appendOrderDescBy("sort");
        return CDSSOrm.newCascadeInstance().query(builder);
    }

    public void save(DelivererMsgTemplate template) {
        CDSSOrm.newCascadeInstance().saveAndSync(template, null);
    }

    public void update(DelivererMsgTemplate template) {
        // A stored row with this id must exist: query returns null when nothing matches, and the
        // field copies below would then throw NullPointerException.
        DelivererMsgTemplate existTemplate = query(template.templateId);
        existTemplate.content = template.content;
        existTemplate.title = template.title;
        existTemplate.hasPlaceholder = template.hasPlaceholder;
        existTemplate.sort = template.sort;

        // The stored object is what gets saved again, so its fields other than the four copied
        // above keep their stored values.
        delete(template.templateId);
        save(existTemplate);
    }

    public DelivererMsgTemplate query(long templateId) {
        List<DelivererMsgTemplate> templateList = CDSSOrm.newCascadeInstance().query(QueryBuilder.create(DelivererMsgTemplate.class)
                .whereEquals("template_id", templateId));
        // A null or empty result gives null; when several rows match, only the first is returned.
        if (templateList != null && templateList.size() > 0) {
            return templateList.get(0);
        }
        return null;
    }


    public void delete(long templateId) {
        final CDSSOrm orm = CDSSOrm.newCascadeInstance();
        // The SQLite implementation removes all matches with one where clause; other
        // implementations query first and delete each result.
        if (orm instanceof CascadeSQLiteImpl) {
            WhereBuilder where = WhereBuilder.create(DelivererMsgTemplate.class)
                    .equals("template_id", templateId);
            ((CascadeSQLiteImpl) orm).delete(where);
        } else {
            Queryable.each(orm.query(
                    QueryBuilder.create(DelivererMsgTemplate.class)
                            .whereEquals("template_id", templateId)
                    ), new Action<DelivererMsgTemplate>() {
                @Override
                public void done(DelivererMsgTemplate element) {
                    orm.delete(element);
                }
            });
        }
    }
}
