-- The example's databases, user and tables, run as MariaDB's root from the project's root folder
-- (start.sh, .ci/run). Safe to run again.
CREATE DATABASE IF NOT EXISTS elmelin_example CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS elmelin_log CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'elmelin'@'localhost' IDENTIFIED BY 'elmelin';
CREATE USER IF NOT EXISTS 'elmelin'@'127.0.0.1' IDENTIFIED BY 'elmelin';
GRANT ALL ON elmelin_example.* TO 'elmelin'@'localhost', 'elmelin'@'127.0.0.1';
GRANT ALL ON elmelin_log.* TO 'elmelin'@'localhost', 'elmelin'@'127.0.0.1';

USE elmelin_log;
source 001_elmelin/src/main/resources/schema/mysql/logdb.sql

USE elmelin_example;
source 001_elmelin/src/main/resources/schema/mysql/defaultDb.sql
-- NoteEntity
CREATE TABLE IF NOT EXISTS EXAMPLE_NOTE (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	TITLE VARCHAR(100),
	CONTENT VARCHAR(500)
);
INSERT IGNORE INTO EXAMPLE_NOTE (ID, TITLE, CONTENT) VALUES
	(1, 'welcome', 'The example runs.'),
	(2, 'session', 'Sessions are kept in Redis.'),
	(3, 'note', 'Notes are kept in MariaDB.');
-- (mapper queries, relations, paging): items of notes, their parts, and notes naming items
CREATE TABLE IF NOT EXISTS EXAMPLE_QUERY_ITEM (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	NOTE_ID INT,
	NAME VARCHAR(100),
	QTY INT,
	OWNER VARCHAR(50)
);
INSERT IGNORE INTO EXAMPLE_QUERY_ITEM (ID, NOTE_ID, NAME, QTY, OWNER) VALUES
	(1, 1, 'apple', 5, 'tom'), (2, 1, 'pear', 3, 'tom'), (3, 2, 'plum', 8, 'ann'),
	(4, 3, 'fig', 1, 'ann'), (5, 3, 'kiwi', 12, 'tom');
CREATE TABLE IF NOT EXISTS EXAMPLE_QUERY_PART (
	ID VARCHAR(32) NOT NULL PRIMARY KEY,
	ITEM_ID INT,
	NAME VARCHAR(100)
);
INSERT IGNORE INTO EXAMPLE_QUERY_PART (ID, ITEM_ID, NAME) VALUES ('p1', 1, 'stem'), ('p2', 1, 'skin'), ('p3', 3, 'stone');
CREATE TABLE IF NOT EXISTS EXAMPLE_QUERY_ITEM_NOTE (
	ITEM_ID INT NOT NULL,
	NOTE_ID INT NOT NULL,
	PRIMARY KEY (ITEM_ID, NOTE_ID)
);
INSERT IGNORE INTO EXAMPLE_QUERY_ITEM_NOTE (ITEM_ID, NOTE_ID) VALUES (1, 2), (1, 3), (5, 1);
-- sessions: SessionAuditEntity, system fields filled from the session
CREATE TABLE IF NOT EXISTS EXAMPLE_SESSION_AUDIT (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	TEXT VARCHAR(200),
	XT_LRRID VARCHAR(50),
	XT_LRRXM VARCHAR(50),
	XT_LRSJ VARCHAR(19),
	XT_LRIP VARCHAR(50),
	XT_ZHXGRID VARCHAR(50),
	XT_ZHXGRXM VARCHAR(50),
	XT_ZHXGSJ VARCHAR(19),
	XT_ZHXGIP VARCHAR(50)
);
-- data access: DataItemEntity (IDENTITY), DataTagEntity (MAX+1), DataFileEntity (UUID, BLOB)
CREATE TABLE IF NOT EXISTS EXAMPLE_DATA_ITEM (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	NAME VARCHAR(50),
	KIND INT
);
CREATE TABLE IF NOT EXISTS EXAMPLE_DATA_TAG (
	ID INT NOT NULL PRIMARY KEY,
	NAME VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS EXAMPLE_DATA_FILE (
	ID CHAR(32) NOT NULL PRIMARY KEY,
	NAME VARCHAR(100),
	DATA LONGBLOB
);
