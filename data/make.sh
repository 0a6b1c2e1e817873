#!/bin/sh
# Remakes the shipped SQLite data (src/main/res/raw/roaming{cfg,pb,db,dbd}.dat) and the files the
# hotspot stand-in serves (stubs/server/files: the newer phonebook and hotspot directory modules and
# the map files) from the SQL here. Needs sqlite3, md5sum and a JDK (Encode.java does the 3DES).
set -e
cd "$(dirname "$0")/.."
raw=src/main/res/raw files=stubs/server/files tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
mkdir -p "$raw" "$files"
java data/Encode.java data/cfg.sql > "$tmp/cfg.sql"
java data/Encode.java data/pb.sql > "$tmp/pb.sql"
java data/Encode.java data/pb.sql data/pb-next.sql > "$tmp/pb-next.sql"
db() { rm -f "$2"; sqlite3 "$2" < "$1"; }
db "$tmp/cfg.sql" "$tmp/roamingcfg.dat"
db "$tmp/pb.sql" "$tmp/roamingpb.dat"
db "$tmp/pb-next.sql" "$files/roamingpb.dat"
db data/dbd.sql "$tmp/roamingdbd.dat"
db data/hk.sql "$files/HK-HongKong.dat"
cat data/db.sql > "$tmp/db.sql"
for f in "$files"/*-*.dat; do
	n=$(basename "$f")
	echo "UPDATE HotspotDBList SET FileSize = $(wc -c < "$f" | tr -d ' ')," \
		"Checksum = '$(md5sum "$f" | cut -d' ' -f1)' WHERE RemotePath LIKE '%/$n';" >> "$tmp/db.sql"
done
db "$tmp/db.sql" "$tmp/roamingdb.dat"
cat "$tmp/db.sql" data/db-next.sql > "$tmp/db-next.sql"
db "$tmp/db-next.sql" "$files/roamingdb.dat"
mv "$tmp"/roaming*.dat "$raw"/
ls -l "$raw" "$files"
