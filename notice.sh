#!/usr/bin/env bash
# Builds the plug-in and starts the Eclipse IDE with it on ./workspace.
# "./notice.sh test" runs the tests inside the IDE, on a new workspace, instead.
set -e
cd "$(dirname "$0")"
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)
JAVA=$JAVA_HOME/bin/java
T=$PWD/target
mvn -B -q package

# Wraps plain jars into one bundle: wrap NAME VERSION EXPORTS JAR...
wrap() {
	local name=$1 version=$2 exports=$3
	shift 3
	cat > "$T/wrap/$name.bnd" <<BND
-classpath: $(printf '%s,' "$@")
-includeresource: $(printf '@%s,' "$@")
-exportcontents: $exports
Bundle-SymbolicName: $name
Bundle-Version: $version
Import-Package: *;resolution:=optional
-output: $T/wrap/$name.jar
BND
	"$JAVA" -jar "$T/tools/bnd.jar" bnd "$T/wrap/$name.bnd"
}
W=$T/wrap
wrap org.apache.batik.css 1.19.0 '*' $W/batik-*.jar $W/xmlgraphics-commons-*.jar
wrap org.w3c.css.sac 1.3.0 'org.w3c.css.sac*;version=1.3.0' $W/xml-apis-ext-*.jar

BUNDLES="$(ls "$T"/platform/*.jar | grep -v '/org.eclipse.osgi-') $W/org.apache.batik.css.jar $W/org.w3c.css.sac.jar"
if [ "$1" = test ]; then
	wrap org.junit 4.13.2 '*;version=4.13.2' $W/junit-*.jar $W/hamcrest-core-*.jar
	BUNDLES="$BUNDLES $W/org.junit.jar $T/*-tests.jar"
	DATA=$T/test-workspace
	rm -rf "$DATA"
else
	DATA=$PWD/workspace
fi

mkdir -p "$T/config"
{
	printf 'osgi.bundles='
	for b in $BUNDLES $T/de.veldania.plugin.notice.ui-*[0-9].jar; do
		case $b in
			*felix.scr*|*equinox.common*|*equinox.event*|*spifly*) printf 'reference:file:%s@2:start,' "$b" ;;
			*core.runtime*) printf 'reference:file:%s@start,' "$b" ;;
			*) printf 'reference:file:%s,' "$b" ;;
		esac
	done
	echo
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.application=org.eclipse.ui.ide.workbench"
	echo "osgi.framework=file:$(ls "$T"/platform/org.eclipse.osgi-*.jar)"
} > "$T/config/config.ini"
exec "$JAVA" -jar "$T/tools/launcher.jar" -clean -configuration "$T/config" -data "$DATA" -consoleLog
