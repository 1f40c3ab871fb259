/*
 * Turns relation names into display types. For two names the direction matters. With isPartOf, the
 * subject side is the child and the other side is only related. With isAuthorOf, the subject side
 * is the author and the other side is authored by. isExtractOf, isRelatedTo, references and
 * hasVersion give the same type from either side.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.app.mvp.bean.RelationType;

/**
 * Reads the relation's name, seen from the node shown; a relation of another name gives null and
 * is not shown.
 */
public class RelationToRelationTypeConverter implements Converter<Relation, RelationType> {

    @Override
    public RelationType convert(Relation relation) {
        // A null relation or a null name also gives null, the same as an unknown name, so callers
        // need to handle only one missing case.
        if (relation == null || relation.getName() == null) {
            return null;
        }
        switch (relation.getName()) {
            case "isPartOf":
                return relation.isSubject() ? RelationType.IS_CHILD : RelationType.IS_RELATED;
            case "isAuthorOf":
                return relation.isSubject() ? RelationType.IS_AUTHOR_OF : RelationType.IS_AUTHORED_BY;
            case "isExtractOf":
                return RelationType.IS_EXTRACT_OF;
            case "isRelatedTo":
            case "references":
            case "hasVersion":
                return RelationType.IS_RELATED;
            default:
                return null;
        }
    }
}
