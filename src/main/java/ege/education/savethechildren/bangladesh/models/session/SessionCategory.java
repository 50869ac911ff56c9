/*
 * Pairs a session type with one of its categories, each given as an id, a name and an English
 * name, plus a long RowId. The six-argument constructor fills the type and category fields. The
 * no-argument one leaves them all null, so those values then come from the setters or the public
 * fields.
 */
package ege.education.savethechildren.bangladesh.models.session;

public class SessionCategory {
    /**
     * A long, unlike the int ids on School and Student.
     */
    public long RowId;
    public String TypeId;
    public String TypeName;
    public String TypeNameEn;
    public String CategoryId;
    public String CategoryName;
    public String CategoryNameEn;

    // Constructor with values
    public SessionCategory(String typeId, String typeName, String typeNameEn, String categoryId, String categoryName, String categoryNameEn) {
        // RowId is not a parameter, so it stays 0 here until setRowId or a direct write assigns
        // it.
        TypeId = typeId;
        TypeName = typeName;
        TypeNameEn = typeNameEn;
        CategoryId = categoryId;
        CategoryName = categoryName;
        CategoryNameEn = categoryNameEn;
    }

    // Default constructor with no arguments
    public SessionCategory() {
    }

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeNameEn() {
        return TypeNameEn;
    }

    public void setTypeNameEn(String typeNameEn) {
        TypeNameEn = typeNameEn;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryNameEn() {
        return CategoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        CategoryNameEn = categoryNameEn;
    }

    @Override
    public String toString() {
        // RowId prints unquoted and the six String fields in single quotes, so a record built by
        // the six-argument constructor shows RowId=0.
        return "SessionCategory{" +
                "RowId=" + RowId +
                ", TypeId='" + TypeId + '\'' +
                ", TypeName='" + TypeName + '\'' +
                ", TypeNameEn='" + TypeNameEn + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                ", CategoryNameEn='" + CategoryNameEn + '\'' +
                '}';
    }

}
