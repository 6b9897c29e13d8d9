package app.db;

/**
 * SqliteDatabase에서 얻어내 Primitive Type을 표시하는 사용자 정의 빈(Bean) Data Carrier의 추상 클래스
 */

abstract public class DbRecord {
}
